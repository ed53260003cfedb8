package de.RaldeNo.MovementFx;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class MovementFx extends JavaPlugin implements Listener {
	/**
	 * Scales the unit look vector, so each push gives the player 0.2 blocks per tick
	 * along where they look.
	 */
	private double multiplier = 0.2;

	private String stdPre = "[mfx] ";

	public void onDisable() {
		System.out.println(stdPre + "disabled!");
	}

	public void onEnable() {
		System.out.println(stdPre + "enabled!");
		System.out.println(stdPre + "MovementFx adds a new movement ability: Better swimming!");
		getServer().getPluginManager().registerEvents(this, this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		return false;
	}

	// Swinging the arm pushes the player along the look direction when in water or on a ladder/vine
	@EventHandler
	public void onWaterClick(PlayerAnimationEvent event) {
		Player player = event.getPlayer();
		if (event.getAnimationType() == PlayerAnimationType.ARM_SWING) {
			if (player.getLocation().getBlock().isLiquid()) {
				// check the block below the player
				Location loc = player.getLocation();
				loc.setY(loc.getY() - 1);
				// && binds tighter than ||, so sneaking blocks both water types; flowing and still
				// water are separate materials.
				if (loc.getBlock().getType() == Material.WATER && !player.isSneaking() || loc.getBlock().getType() == Material.STATIONARY_WATER && !player.isSneaking()) {
					Vector direction = player.getLocation().getDirection();
					// setVelocity replaces the current velocity rather than adding to it.
					player.setVelocity(direction.multiply(multiplier));
					player.getWorld().playSound(player.getLocation(), Sound.WATER, 0.5f, 0.5f);
				}
			} else if (!player.getLocation().getBlock().isEmpty()) {
				// check the block below the player
				Location loc = player.getLocation();
				loc.setY(loc.getY() - 1);
				if (loc.getBlock().getType() == Material.LADDER && !player.isSneaking() || loc.getBlock().getType() == Material.VINE && !player.isSneaking()) {
					Vector direction = player.getLocation().getDirection();
					player.setVelocity(direction.multiply(multiplier));
					player.getWorld().playSound(player.getLocation(), Sound.STEP_LADDER, 0.5f, 0.5f);
				}
			}
		}
	}

	// Jumping while sprinting gives an extra push along the look direction
	@EventHandler
	public void onJumpAfterRun(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location loc = player.getLocation();
		if (player.isSprinting()) {
			// Any upward step while sprinting counts, so this repeats on every move event of the
			// ascent, not once per jump.
			if (event.getFrom().getY() < event.getTo().getY()) {
				if (loc.getBlock().isEmpty()) {
					Vector direction = player.getLocation().getDirection();
					player.setVelocity(player.getVelocity().add(direction.multiply(multiplier)));
					player.getWorld().playSound(player.getLocation(), Sound.FALL_SMALL, 0.5f, 0.5f);
				}
			}
		}
	}
}
