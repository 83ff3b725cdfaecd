// Plain stand-in for Minecraft's Particle: position, velocity, friction, gravity and lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class Particle {
    public double x;
    public double y;
    public double z;
    public double xd;
    public double yd;
    public double zd;
    public float friction = 0.98F;
    public float gravity;
    public boolean hasPhysics = true;
    public int lifetime;

    /**
     * The velocity is kept exactly as given, whereas Minecraft's constructor adds random spread
     * and picks a random lifetime.
     */
    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }
}
