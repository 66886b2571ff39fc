// Stand-in for Bukkit's ChatColor: the colour codes GoldRush writes, as the section sign and a code character.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), GREEN('a'), RED('c'), GOLD('6'), GRAY('7');

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    /**
     * Null text throws here, where Bukkit returns null; uppercase codes also stay here, while
     * Bukkit strips them.
     */
    public static String stripColor(String text) {
        return text.replaceAll("\u00a7[0-9a-fk-or]", "");
    }
}
