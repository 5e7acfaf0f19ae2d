// Stand-in for Minecraft's Language: en_us translations read from assets/<namespace>/lang on the
// classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    public static void loadNamespace(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                TRANSLATIONS.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {
                }.getType()));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /**
     * An unknown key stands for itself; each %s takes the next argument.
     */
    public static String translate(String key, Object[] args) {
        String format = TRANSLATIONS.getOrDefault(key, key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        // String.format makes a pattern such as %d or a lone % throw here, while the game's
        // translation shows the raw text when a pattern is bad.
        return String.format(format, strings);
    }
}
