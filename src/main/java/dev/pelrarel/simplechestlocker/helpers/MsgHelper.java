/*
 * Sends chat messages to a server player after turning section-sign formatting codes in a plain
 * string into styled text components; sendMsg adds a gray "scl | " prefix in front, while
 * sendMsgNoPrefix sends the text alone.
 */
package dev.pelrarel.simplechestlocker.helpers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class MsgHelper {

    public static void sendMsg(ServerPlayer player, String message) {
        player.sendSystemMessage(prefixed(toComponent(message)), false);
    }

    public static void sendMsgNoPrefix(ServerPlayer player, String message) {
        player.sendSystemMessage(toComponent(message), false);
    }

    /**
     * The body is appended as a child of the gray prefix, so body parts without a color of their
     * own inherit that gray.
     */
    private static Component prefixed(Component body) {
        return Component.literal("scl | ")
                .withStyle(ChatFormatting.GRAY)
                .append(body);
    }

    /**
     * Walks the string once and gathers plain characters in buf. Each time a known code appears,
     * it flushes them as one segment styled with the codes active at that moment; e.g. "§aHi
     * §lthere" gives green "Hi " and green bold "there".
     */
    private static MutableComponent toComponent(String text) {
        MutableComponent result = Component.empty();
        List<ChatFormatting> active = new ArrayList<>();
        StringBuilder buf = new StringBuilder();
        int i = 0;

        while (i < text.length()) {
            char c = text.charAt(i);

            // A final '§', or one followed by a character getByCode does not know, is kept as
            // literal text.
            if (c == '§' && i + 1 < text.length()) {
                ChatFormatting fmt = ChatFormatting.getByCode(text.charAt(i + 1));
                if (fmt != null) {
                    if (buf.length() > 0) {
                        result.append(buildSegment(buf.toString(), active));
                        buf.setLength(0);
                    }

                    // A color or reset drops all earlier styles, while bold, italic and the like
                    // add to them; reset itself is never stored.
                    if (isColorOrReset(fmt)) {
                        active.clear();
                    }
                    if (fmt != ChatFormatting.RESET) {
                        active.add(fmt);
                    }

                    i += 2;
                    continue;
                }
            }

            buf.append(c);
            i++;
        }

        if (buf.length() > 0) {
            result.append(buildSegment(buf.toString(), active));
        }

        return result;
    }

    private static MutableComponent buildSegment(String text, List<ChatFormatting> styles) {
        MutableComponent part = Component.literal(text);
        if (!styles.isEmpty()) part = part.withStyle(styles.toArray(new ChatFormatting[0]));
        return part;
    }

    /**
     * Color constants come first in the enum, BLACK through WHITE, so the ordinal test matches
     * exactly the colors.
     */
    private static boolean isColorOrReset(ChatFormatting fmt) {
        return fmt == ChatFormatting.RESET || fmt.ordinal() <= ChatFormatting.WHITE.ordinal();
    }
}
