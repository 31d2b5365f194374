/*
 * Gives each test its own server over a fresh temporary copy of stubs/server/data, so files a test
 * replaces with write touch only that copy. before copies the tree, starts the server and points
 * ApiHelper.HOST_PROPERTY at its base address. It then initialises InetConnection and clears
 * LoadConfig's private loaded flag on the Config instance, so the config counts as not yet loaded.
 * after stops the server.
 */
package com.elvavel.biathlete;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvavel.biathlete.global.Config;
import com.fenvono.api.ApiHelper;
import com.fenvono.api.config.LoadConfig;
import com.fenvono.api.curl.InetConnection;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import gameserver.GameServer;

/** Runs the game server stand-in on a copy of its data files and points the app at it. */
public class ServerRule extends ExternalResource {
	public File data;
	private GameServer server;

	@Override
	protected void before() throws Throwable {
		data = Files.createTempDirectory("gamedata").toFile();
		Path from = Paths.get("stubs/server/data");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists the root and each directory before its contents, so every folder
			// exists before files are copied into it; the root itself maps onto data.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = data.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to); else Files.copy(p, to);
			}
		}
		server = new GameServer(0, data).start();
		System.setProperty(ApiHelper.HOST_PROPERTY, server.base());
		InetConnection.init(RuntimeEnvironment.getApplication());
		Field loaded = LoadConfig.class.getDeclaredField("loaded");
		loaded.setAccessible(true);
		loaded.set(Config.getConfig(), false);
	}

	@Override
	protected void after() {
		server.stop();
	}

	public String base() {
		return server.base();
	}

	public void write(String file, String text) throws Exception {
		Files.write(new File(data, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public List<Map<String, String>> requests(String path) {
		return server.requests(path);
	}

	/** Idles the main looper until the condition holds, while background work runs. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// 400 tries with 25 ms sleeps give roughly ten seconds; a condition that is already true
		// returns after one idle without sleeping.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(25);
		}
		fail("condition not reached");
	}
}
