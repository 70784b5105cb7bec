/* Stand-in for the Bukkit API: the four lines of a placed sign. */
package org.bukkit.block;

public class Sign extends BlockState {

    private final String[] lines;

    public Sign(String... lines) {
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }
}
