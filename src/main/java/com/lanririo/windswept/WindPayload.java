package com.lanririo.windswept;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * Server → client: the wind level and its heading.
 *
 * <p>The heading travels as an angle in radians in the horizontal plane.
 */
public record WindPayload(int windLevel, float heading) implements CustomPacketPayload {

    public static final Type<WindPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(Windswept.MOD_ID, "wind"));

    /**
     * Field order here is the wire order, var-int level then float heading. Both sides must agree.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WindPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, WindPayload::windLevel,
            ByteBufCodecs.FLOAT, WindPayload::heading,
            WindPayload::new);

    public static WindPayload of(int windLevel, Vec3 direction) {
        // atan2(z, x) is the inverse of direction(). A zero vector gives heading 0, which reads
        // back as +x.
        return new WindPayload(windLevel, (float) Math.atan2(direction.z, direction.x));
    }

    /** Unit horizontal vector the wind blows toward. */
    public Vec3 direction() {
        // The heading is a float, so the rebuilt vector is close to, not bit-equal with, the
        // server's.
        return new Vec3(Math.cos(heading), 0.0, Math.sin(heading));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
