// Stand-in for Bukkit's Location: a point, with no world.
package org.bukkit;

public class Location {
    public double x, y, z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    @Override
    public String toString() {
        return x + ", " + y + ", " + z;
    }
}
