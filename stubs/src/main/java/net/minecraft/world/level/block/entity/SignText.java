// Stand-in for Minecraft's SignText: the four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class SignText {
    public static final Codec<SignText> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.listOf().fieldOf("messages").forGetter(SignText::lines),
            Codec.STRING.fieldOf("color").forGetter(t -> t.color),
            Codec.BOOL.fieldOf("has_glowing_text").forGetter(t -> t.glowing)
    ).apply(instance, SignText::new));

    private final Component[] messages;
    private final String color;
    private final boolean glowing;

    public SignText() {
        this(List.of("", "", "", ""), "black", false);
    }

    private SignText(List<String> lines, String color, Boolean glowing) {
        this.messages = lines.stream().map(Component::literal).toArray(Component[]::new);
        this.color = color;
        this.glowing = glowing;
    }

    /**
     * filtered is ignored here; Minecraft keeps separate filtered lines.
     */
    public Component getMessage(int line, boolean filtered) { return messages[line]; }

    public SignText setMessage(int line, Component message) {
        List<String> lines = lines();
        // Only the plain string is kept, so styling is lost; Minecraft stores the Component
        // itself.
        lines.set(line, message.getString());
        return new SignText(lines, color, glowing);
    }

    private List<String> lines() {
        return Arrays.stream(messages).map(Component::getString).collect(java.util.stream.Collectors.toList());
    }
}
