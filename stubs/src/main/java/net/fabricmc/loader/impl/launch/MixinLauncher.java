// Stand-in for Fabric Loader's mixin bootstrap: applies the mod's mixin configs with the real Mixin library.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class MixinLauncher {
    private static final Pattern SKIP = Pattern.compile(
            "(javax?|jdk|sun|com/sun|com/google|org/objectweb|org/spongepowered|net/bytebuddy|net/fabricmc/loader/impl/launch)/");
    private static final Set<String> CONFIGS = new HashSet<>();
    private static final Set<String> PATCHED = ConcurrentHashMap.newKeySet();
    private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
    private static boolean started;

    private MixinLauncher() {
    }

    /** Applies the named mixin configs to every class loaded from now on; throws if any mixin failed to apply. */
    public static synchronized void apply(List<String> mixinConfigs) {
        if (!started) {
            MixinBootstrap.init();
            // One JVM holds the server and the client, as in single-player: Fabric calls that the client side.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        }
        for (String config : mixinConfigs) {
            if (CONFIGS.add(config)) {
                Mixins.addConfiguration(config);
            }
        }
        // Mixin drops a config from this set once it has read it: keep the new ones to find their targets.
        List<Config> added = new ArrayList<>(Mixins.getConfigs());
        if (!started) {
            started = true;
            MixinServiceStandIn.phases.accept(Phase.INIT);
            MixinServiceStandIn.phases.accept(Phase.DEFAULT);
            // Patches through a JVM agent, on classes of any non-bootstrap loader as they are
            // first defined; Fabric Loader transforms game and mod classes inside its own Knot
            // class loader instead.
            ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                    // Retransformed classes are passed over, so a class loaded before the first
                    // apply keeps its original code.
                    return loader == null || name == null || redefined != null || SKIP.matcher(name).lookingAt()
                            ? null : patch(name.replace('/', '.'), bytes);
                }
            });
        }
        if (!added.isEmpty()) {
            loadTargets(added);
        }
        if (!FAILURES.isEmpty()) {
            IllegalStateException failure = new IllegalStateException(
                    "Mixins failed to apply (" + FAILURES.size() + "): " + FAILURES.get(0), FAILURES.get(0));
            FAILURES.stream().skip(1).forEach(failure::addSuppressed);
            throw failure;
        }
    }

    private static byte[] patch(String name, byte[] bytes) {
        try {
            byte[] result = MixinServiceStandIn.transformer.transformClassBytes(name, name, bytes);
            if (result == null || result == bytes) {
                return null;
            }
            PATCHED.add(name);
            return result;
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null) {
                root = root.getCause();
            }
            fail(new IllegalStateException("Mixin failed to transform " + name + ": " + root, t));
            return null;
        }
    }

    private static void fail(Throwable t) {
        FAILURES.add(t);
        System.err.println("[MixinLauncher] " + t);
        t.printStackTrace();
    }

    private static void loadTargets(List<Config> configs) {
        // Mixin reads its configs (and learns their targets) on the first class it transforms: feed it an empty one.
        ClassWriter writer = new ClassWriter(0);
        String select = "net/fabricmc/loader/impl/launch/MixinSelect";
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, select, null, "java/lang/Object", null);
        patch(select.replace('/', '.'), writer.toByteArray());
        for (Config config : configs) {
            if (!config.isVisited()) {
                fail(new IllegalStateException("Mixin config " + config.getName()
                        + " came after Mixin had transformed a class: Mixin reads configs only before that"));
            }
            for (String target : config.getConfig().getTargets()) {
                String name = target.replace('/', '.');
                try {
                    Class.forName(name, false, MixinServiceStandIn.loader());
                } catch (Throwable t) {
                    fail(new IllegalStateException("Could not load mixin target " + name, t));
                }
                if (!PATCHED.contains(name)) {
                    fail(new IllegalStateException("Mixin target " + name + " was not patched by " + config.getName()
                            + " (loaded before the mixins were applied, or its mixin failed)"));
                }
            }
        }
    }
}
