// Stand-in for Minecraft's ItemModelResolver: fills a render state from an item stack, through the item's assets.
package net.minecraft.client.renderer.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Resolves a model by the item's registry id through classpath asset JSON and its layer0 texture,
 * else the missing name; the display context and entity are ignored.
 */
public class ItemModelResolver {
    private static final String MISSING = "minecraft:missing";

    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity entity) {
        state.item = stack.isEmpty() ? null : stack.getItem();
        state.model = state.item == null ? null : model(BuiltInRegistries.ITEM.getKey(state.item));
    }

    /** The model named by the item definition (items/<id>.json), if that model and its layer0 texture load; else the missing model. */
    private static String model(Identifier item) {
        try {
            Identifier model = Identifier.parse(json(item, "items/").getAsJsonObject("model").get("model").getAsString());
            Identifier texture = Identifier.parse(json(model, "models/").getAsJsonObject("textures").get("layer0").getAsString());
            try (InputStream png = open(texture, "textures/", ".png")) {
                return ImageIO.read(png) == null ? MISSING : model.toString();
            }
        } catch (IOException | RuntimeException e) { // an asset missing or broken
            return MISSING;
        }
    }

    private static JsonObject json(Identifier id, String dir) throws IOException {
        try (Reader reader = new InputStreamReader(open(id, dir, ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static InputStream open(Identifier id, String dir, String extension) {
        return ItemModelResolver.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + dir + id.getPath() + extension);
    }
}
