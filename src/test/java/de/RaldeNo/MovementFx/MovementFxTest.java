/*
 * Drives the MovementFx plugin through mocked server objects. Each test sets block types at and
 * under the player, fires a swing or move event, and checks whether the velocity gained a push
 * along the look direction and which sounds the world played. System.out is captured so the enable
 * and disable messages can be compared.
 */
package de.RaldeNo.MovementFx;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.*;

import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.util.*;
import org.junit.*;

import stub.StandIn;

public class MovementFxTest {
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private World world = StandIn.make(World.class);
	private Player player = StandIn.make(Player.class);
	private Location at = new Location(world, 0, 64, 0, 30, -20);
	private Vector velocity = new Vector();
	private Event swing = new PlayerAnimationEvent(player);
	private PluginManager manager;

	@Before
	public void start() {
		System.setOut(new PrintStream(out));
		manager = StandIn.start();
		player.teleport(at);
	}

	@After
	public void stop() {
		manager.disablePlugins();
	}

	/**
	 * Passes when the velocity after the event equals the start velocity plus 0.2 times the look
	 * direction. With yaw 30 and pitch -20, that push is about (-0.094, 0.068, 0.163).
	 */
	private void push(Material in, Event event, boolean pushed) {
		at.getBlock().setType(in);
		at.clone().add(0, -1, 0).getBlock().setType(in);
		// A clone is stored so the plugin cannot change the shared velocity field that later
		// pushes and the assertion add to.
		player.setVelocity(velocity.clone());
		manager.callEvent(event);
		assertEquals(pushed, at.getDirection().multiply(0.2).add(velocity).equals(player.getVelocity()));
	}

	@Test
	public void enableAndDisablePrint() {
		manager.disablePlugins();
		assertEquals("[mfx] enabled!\n[mfx] MovementFx adds a new movement ability: Better swimming!\n[mfx] disabled!\n", out.toString());
	}

	@Test
	public void swingInWaterPushesUnlessSneaking() {
		push(WATER, swing, true);
		push(STATIONARY_WATER, swing, true);
		player.setSneaking(true);
		push(WATER, swing, false);
		// Only the two swings made without sneaking play the water sound.
		verify(world, times(2)).playSound(at, Sound.WATER, 0.5f, 0.5f);
	}

	@Test
	public void swingOnLadderOrVinePushes() {
		push(LADDER, swing, true);
		push(VINE, swing, true);
		verify(world, times(2)).playSound(at, Sound.STEP_LADDER, 0.5f, 0.5f);
	}

	@Test
	public void sprintingRisePushes() {
		velocity.setY(0.4);
		Event rise = new PlayerMoveEvent(player, at, at.clone().add(0, 0.4, 0));
		push(AIR, rise, false);
		player.setSprinting(true);
		push(AIR, rise, true);
		// A move with no change in height must not push, even while sprinting.
		push(AIR, new PlayerMoveEvent(player, at, at), false);
		verify(world).playSound(at, Sound.FALL_SMALL, 0.5f, 0.5f);
	}
}
