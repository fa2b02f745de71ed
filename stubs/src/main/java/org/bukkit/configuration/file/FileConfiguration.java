// Stand-in for the Bukkit API: the settings read from a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path) {
        // Paths are not split at dots, unlike Bukkit's nested sections.
        final Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(values.get(path));
    }

    public int getInt(String path, int def) {
        final Object value = values.get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }
}
