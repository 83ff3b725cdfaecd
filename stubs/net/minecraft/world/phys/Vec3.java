// Plain stand-in for Minecraft's Vec3: an immutable vector of three doubles.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(Vec3 other) {
        return add(other.x, other.y, other.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 scale(double factor) {
        return new Vec3(x * factor, y * factor, z * factor);
    }

    public double dot(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public double lengthSqr() {
        return dot(this);
    }

    /** The unit vector; zero stays zero. */
    public Vec3 normalize() {
        double length = Math.sqrt(lengthSqr());
        return length < 1.0e-4 ? ZERO : scale(1.0 / length);
    }

    /** The same vector with y dropped. */
    public Vec3 horizontal() {
        return new Vec3(x, 0.0, z);
    }

    public double horizontalDistance() {
        return Math.sqrt(x * x + z * z);
    }

    @Override
    public String toString() {
        // Each coordinate is rounded to three decimals here, while Minecraft prints them in full.
        return String.format("(%.3f, %.3f, %.3f)", x, y, z);
    }
}
