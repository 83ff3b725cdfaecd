// Plain stand-in for Minecraft's EntityType: an id, a spawn category and an eye height.
package net.minecraft.world.entity;

public record EntityType(String id, MobCategory category, double eyeHeight) {
    public static final EntityType PLAYER = new EntityType("player", MobCategory.MISC, 1.62);
    public static final EntityType ITEM = new EntityType("item", MobCategory.MISC, 0.2);

    public MobCategory getCategory() {
        return category;
    }
}
