// Stand-in for the host (Forge 47): the mod loader. Not called by the mod.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Finds every mod (a class path root holding META-INF/mods.toml), constructs its @Mod class with
 * its mod bus, registers its @Mod.EventBusSubscriber classes, then posts the loading events in the
 * host's order. Mods load once per JVM.
 */
public final class ModLoader {
    private static Dist dist;
    private static final Map<String, Object> MODS = new LinkedHashMap<>();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static Path configDir;

    public static Dist dist() { return dist; }
    public static Map<String, Object> mods() { return MODS; }
    public static List<ModConfig> configs() { return CONFIGS; }
    /** The folder the config files are kept in. */
    public static Path configDir() { return configDir; }

    /** Loads the mods for the given side; the configs go under gameDir/config. */
    public static synchronized void load(Dist side, Path gameDir) {
        if (dist != null) return;
        dist = side;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = new ArrayList<>();
        for (Map.Entry<String, Path> mod : findMods().entrySet()) {
            List<Class<?>> own = scan(mod.getValue());
            classes.addAll(own);
            for (Class<?> type : own) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation == null || !annotation.value().equals(mod.getKey())) continue;
                ModLoadingContext.get().activeMod = mod.getKey();
                Language.addNamespace(mod.getKey());
                try {
                    MODS.put(mod.getKey(), type.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot construct mod " + mod.getKey(), e);
                }
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !List.of(subscriber.value()).contains(dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        // Only these eight registries get a RegisterEvent in this stub, posted in the listed
        // order; Forge posts a RegisterEvent for every registry, so a listener for any other
        // registry never runs here.
        for (IForgeRegistry<?> registry : List.<IForgeRegistry<?>>of(ForgeRegistries.SOUND_EVENTS, ForgeRegistries.BLOCKS,
                ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.MENU_TYPES, ForgeRegistries.FEATURES, Registries.f_279569_))
            modBus.post(new RegisterEvent(registry));
        CONFIGS.addAll(ModLoadingContext.get().configs);
        configDir = gameDir.resolve("config");
        // Every config, SERVER type included, is loaded once here from gameDir/config; Forge loads
        // SERVER configs per world from that world's serverconfig folder instead.
        for (ModConfig config : CONFIGS) {
            try {
                Files.createDirectories(gameDir.resolve("config"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent());
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            modBus.post(setup);
            setup.runQueued();
            Minecraft.loadClient(modBus);
        }
    }

    /** Mod ids and the class path root that holds each one's META-INF/mods.toml. */
    private static Map<String, Path> findMods() {
        Map<String, Path> mods = new LinkedHashMap<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                CommentedConfig toml;
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    toml = new TomlParser().parse(in);
                }
                Path root = url.getProtocol().equals("jar")
                        ? Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())
                        : Path.of(url.toURI()).getParent().getParent();
                List<CommentedConfig> entries = toml.get("mods");
                for (CommentedConfig entry : entries) mods.put(entry.get("modId"), root);
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot read mods.toml", e);
        }
        return mods;
    }

    /** Every class under a class path root (a folder or a jar). */
    private static List<Class<?>> scan(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path base = Files.isDirectory(root) ? root : java.nio.file.FileSystems.newFileSystem(root).getPath("/");
            try (Stream<Path> files = Files.walk(base)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = base.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    if (name.endsWith("module-info.class")) continue;
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot scan " + root, e);
        }
        return classes;
    }

}
