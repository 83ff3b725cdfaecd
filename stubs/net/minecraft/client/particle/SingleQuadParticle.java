// Plain stand-in for Minecraft's SingleQuadParticle: a particle drawn as one sprite, with size, colour and layer.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

public abstract class SingleQuadParticle extends Particle {
    public enum Layer { OPAQUE, TRANSLUCENT }

    public final Identifier sprite;
    /**
     * Starts at 1 here, whereas Minecraft gives each quad a small random starting size.
     */
    public float quadSize = 1.0F;
    public float rCol = 1.0F;
    public float gCol = 1.0F;
    public float bCol = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z,
                                 double xd, double yd, double zd, Identifier sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
    }

    public SingleQuadParticle scale(float scale) {
        quadSize *= scale;
        return this;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    protected abstract Layer getLayer();
}
