/*
 * Drives the host's ticks, which run the mod's level tick handlers, and checks the motion they add
 * to each kind of entity, the daily wind roll, weather bonuses and the wind payload sent to the
 * client. Expected motion is rebuilt from WindState's own direction and level at 0.005 a level,
 * times the 0.2 that lands per tick. Tests change the clock, weather, pins and config, and
 * HostTest's reset restores them. Entities added to the shared level are removed again within the
 * test that adds them.
 */
package com.lanririo.windswept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.lanririo.windswept.client.ClientWindState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

/** The level tick handlers, the daily wind and the wind sent to the client, run by the host. */
class ServerTest extends HostTest {
    /**
     * Compares component by component with a small tolerance, since the expected vectors are sums
     * and products of doubles.
     */
    private static void assertVec(Vec3 expected, Vec3 actual) {
        assertEquals(expected.x, actual.x, 1.0e-9);
        assertEquals(expected.y, actual.y, 1.0e-9);
        assertEquals(expected.z, actual.z, 1.0e-9);
    }

    @Test
    void levelTickPushesEachKindAlongFlowAndWindAndLeavesPlayersAlone() {
        host.tick(1);

        // Flow 7 toward +x plus the day's wind, 0.005 a level, of which drag lets 0.2 land.
        Vec3 wind = WindState.windDirection(host.level).scale(WindState.windFlowLevel(host.level) * 0.005);
        // Worked example: with a level 4 wind blowing along +x the wind part is (0.02, 0, 0);
        // adding the flow's 0.035 gives 0.055, and × 0.2 lands 0.011 on x.
        Vec3 item = new Vec3(7 * 0.005, 0.0, 0.0).add(wind).scale(0.2);
        assertVec(item, host.item.getDeltaMovement());
        assertVec(item, host.mob.getDeltaMovement());
        // Fish take a quarter of the item's push and a free boat one and a half times it; a ridden
        // boat and its rider take none.
        assertVec(item.scale(0.25), host.fish.getDeltaMovement());
        assertVec(item.scale(1.5), host.boat.getDeltaMovement());
        assertVec(Vec3.ZERO, host.riddenBoat.getDeltaMovement());
        assertVec(Vec3.ZERO, host.rider.getDeltaMovement());
    }

    @Test
    void stillPoolTakesOnlyTheWindAndTheRoofKeepsItOff() {
        ItemEntity pooled = new ItemEntity(host.level, new Vec3(1.5, 64.0, 7.5));
        ItemEntity roofed = new ItemEntity(host.level, new Vec3(18.5, 64.0, 1.5));
        // Added only for this tick and removed at once, so later tests see the scene unchanged.
        host.level.entities.addAll(List.of(pooled, roofed));
        host.tick(1);
        host.level.entities.removeAll(List.of(pooled, roofed));

        Vec3 wind = WindState.windDirection(host.level).scale(WindState.windFlowLevel(host.level) * 0.005);
        // The pool has no terrain flow, so only the wind lands; under the roof only the river's
        // flow 7 lands.
        assertVec(wind.scale(0.2), pooled.getDeltaMovement());
        assertVec(new Vec3(7 * 0.005 * 0.2, 0.0, 0.0), roofed.getDeltaMovement());
    }

    @Test
    void nothingMovesWhileDisabledAndNoSpeedPassesTheCap() throws Exception {
        host.command("windswept toggle");
        // Disabled by the first toggle, so three ticks leave the boat still.
        host.tick(3);
        assertVec(Vec3.ZERO, host.boat.getDeltaMovement());

        host.command("windswept toggle");
        // Motion is not cleared between ticks, so after 100 ticks the boat's horizontal speed has
        // grown to exactly the configured cap.
        host.tick(100);
        assertEquals(Windswept.config().maxHorizontalSpeed, host.boat.getDeltaMovement().horizontalDistance(), 1.0e-9);
    }

    @Test
    void dailyRollComesFromSeedAndDayAndWeatherAddsOnTop() throws Exception {
        int roll = WindState.dailyRoll(host.level);
        // 23 999 is the last tick of day 0; invalidate forces a fresh roll, which matches the
        // first, so the roll follows the day and not the clock.
        host.level.clock = 23_999;
        WindState.invalidate();
        assertEquals(roll, WindState.dailyRoll(host.level));
        // One more tick moves the clock to 24 000, which is day 1.
        host.tick(1);
        assertEquals(1, WindState.dayOf(host.level));

        int today = WindState.dailyRoll(host.level);
        host.run("weather rain");
        // Rain adds 5 and thunder 10 in total, while a level with hasWeather false gets no bonus
        // even in the same weather.
        assertEquals(today + 5, WindState.windFlowLevel(host.level));
        host.run("weather thunder");
        assertEquals(today + 10, WindState.windFlowLevel(host.level));
        host.level.hasWeather = false;
        assertEquals(today, WindState.windFlowLevel(host.level));
        host.level.hasWeather = true;

        // A pinned roll holds into the next day; the total is clamped.
        host.command("wind 9");
        host.level.clock += 24_000;
        assertEquals(9, WindState.dailyRoll(host.level));
        Windswept.config().maxTotalFlowLevel = 12;
        // Thunder is still on, so the pinned 9 + 10 = 19 is clamped to the cap of 12.
        assertEquals(12, WindState.windFlowLevel(host.level));
    }

    @Test
    void dailyRollStaysWithinItsRange() {
        Set<Integer> seen = new HashSet<>();
        // Five hundred successive days must all fall in 0-10 and give more than five distinct
        // rolls, so the roll does vary.
        for (int day = 0; day < 500; day++) {
            host.level.clock = day * 24_000L;
            int roll = WindState.dailyRoll(host.level);
            assertTrue(roll >= 0 && roll <= 10);
            seen.add(roll);
        }
        assertTrue(seen.size() > 5);
    }

    @Test
    void windReachesTheClientOnJoinAndAgainOnlyWhenItChanges() throws Exception {
        // Client zeroed first, so the level it holds after the join event can only have come from
        // the join.
        ClientWindState.accept(new WindPayload(0, 0.0f));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(host.player), null, host.server);
        assertEquals(WindState.windFlowLevel(host.level), ClientWindState.windLevel());

        host.command("wind 9");
        host.tick(1);
        assertEquals(9, ClientWindState.windLevel());
        Vec3 direction = WindState.windDirection(host.level);
        assertEquals(direction.x, ClientWindState.direction().x, 1.0e-6);
        assertEquals(direction.z, ClientWindState.direction().z, 1.0e-6);

        // The client is zeroed by hand; the next tick sends nothing because the server's wind has
        // not changed, so the client keeps 0.
        ClientWindState.accept(new WindPayload(0, 0.0f));
        host.tick(1);
        assertEquals(0, ClientWindState.windLevel());
        host.run("weather rain");
        host.tick(1);
        // Rain changes the wind to 9 + 5 = 14, so this tick does send it.
        assertEquals(14, ClientWindState.windLevel());
    }

    @Test
    void payloadIsAVarIntLevelThenAFloatHeading() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // 300 needs two VarInt bytes, and the float must follow with nothing after it.
        WindPayload.CODEC.encode(buf, new WindPayload(300, 1.5f));
        assertEquals(300, buf.readVarInt());
        assertEquals(1.5f, buf.readFloat());
        assertEquals(0, buf.readableBytes());
    }
}
