/*
 * Loads config.properties from the classpath once, at construction, and answers key lookups from
 * that loaded copy.
 */
package utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @Description Reads the settings file config.properties from the classpath
 */
public class Configurator {
	
	private Properties properties = new Properties();
	public Configurator() {
		try (InputStream in = Configurator.class.getClassLoader().getResourceAsStream("config.properties")) {
			properties.load(in);
		} catch (IOException e) {
			// A read failure is only printed, so keys not loaded then make getProperty return
			// null.
			e.printStackTrace();
		}
	}
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
