// Stand-in for Bukkit's Sign: a copy of a sign's four lines, written back to the block by update().
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /**
     * This always gives true, unlike Bukkit, which gives false once the block's type has changed.
     */
    public boolean update() {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
        return true;
    }
}
