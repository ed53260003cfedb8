// Stand-in for the Minecraft server (not rebuilt): Mockito makes its Server, World, Block and Player.
package stub;

import static org.mockito.Mockito.*;

import java.io.File;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.*;

public class StandIn implements Answer<Object> {
	private Map<String, Object> kept = new HashMap<>();

	public static <T> T make(Class<T> type) {
		return mock(type, new StandIn());
	}

	public static PluginManager start() {
		StandIn host = new StandIn();
		SimplePluginManager manager = new SimplePluginManager(mock(Server.class, host), null);
		host.kept.put("PluginManager", manager);
		manager.registerInterface(JavaPluginLoader.class);
		for (Plugin plugin : manager.loadPlugins(new File("target"))) {
			manager.enablePlugin(plugin);
		}
		return manager;
	}

	public Object answer(InvocationOnMock call) throws Throwable {
		String name = call.getMethod().getName();
		Object type = kept.getOrDefault("Type", Material.AIR);
		Location at = (Location) kept.get("Location");
		switch (name) {
		case "getLogger":
			return java.util.logging.Logger.getGlobal();
		case "getBlockAt":
			at = call.getArgument(0);
			return kept.computeIfAbsent(at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ(), k -> make(Block.class));
		case "getType":
			return type;
		case "isLiquid":
			return type.toString().matches(".*(WATER|LAVA)");
		case "isEmpty":
			return type == Material.AIR;
		case "getLocation":
			return at.clone();
		case "getWorld":
			return at.getWorld();
		case "teleport":
			kept.put("Location", call.getArgument(0));
			return true;
		case "playSound":
			// Unlike a server, which sends the sound to players near the location, this stub only
			// prints its arguments to System.out.
			System.out.println("sound: " + Arrays.asList(call.getArguments()));
			return null;
		}
		if (name.startsWith("set")) {
			kept.put(name.substring(3), call.getArgument(0));
			return null;
		}
		name = name.replaceFirst("^(get|is)", "");
		// Other calls with nothing stored get Mockito's RETURNS_MOCKS values, unlike a server,
		// which returns live state.
		return kept.containsKey(name) ? kept.get(name) : RETURNS_MOCKS.answer(call);
	}

	public static void main(String[] args) {
		PluginManager manager = start();
		Location at = new Location(make(World.class), 0, 63, 0, 30, -20);
		at.getBlock().setType(Material.WATER);
		at.add(0, 1, 0).getBlock().setType(Material.WATER);
		Player player = make(Player.class);
		player.teleport(at);
		manager.callEvent(new PlayerAnimationEvent(player));
		System.out.println("velocity: " + player.getVelocity());
		manager.disablePlugins();
	}
}
