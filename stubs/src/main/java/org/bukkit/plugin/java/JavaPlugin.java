/*
 * Stand-in for the Bukkit API: a plug-in, its plugin.yml and files from its jar, its data folder
 * plugins/<name> under the working directory, and its config.yml there.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {

    private YamlConfiguration description;
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    /**
     * Bukkit's getDescription is public and returns a PluginDescriptionFile, not raw YAML.
     */
    private YamlConfiguration getDescription() {
        if (description == null) {
            try (Reader reader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
                description = YamlConfiguration.loadConfiguration(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return description;
    }

    public File getDataFolder() {
        return new File("plugins", getDescription().getString("name"));
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies a file of the jar into the data folder; an existing copy stays unless replace is set. */
    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("No " + resourcePath + " in the plug-in's jar");
        }
        File out = new File(getDataFolder(), resourcePath);
        try (in) {
            // Bukkit logs a warning when an existing file is kept; this stub skips it silently.
            if (replace || !out.exists()) {
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Bukkit also sets the jar's config.yml as defaults here; this stub reads only the file in the
     * data folder.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    /** The command declared in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        if (getDescription().getConfigurationSection("commands." + name) == null) {
            return null;
        }
        String usage = getDescription().getString("commands." + name + ".usage");
        return Bukkit.commands.computeIfAbsent(name.toLowerCase(), key -> new PluginCommand(usage));
    }
}
