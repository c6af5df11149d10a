/*
 * Keeps named realizer configurations and applies them to ConfigurableNodeRealizer instances; each
 * configuration is a set of implementation objects taken from a Map keyed by Class. createConfig
 * copies the values for a fixed list of classes into a RealizerConfiguration, addConfig registers
 * one under a name, and getByType reads one value back by class. setRealizer and applyConfig
 * assign a configuration to a realizer and then run updateRealizer. The key classes are loaded by
 * name on first use and cached in static fields of ConfigurableNodeRealizer.
 */
package edge.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import b.e.*;

public final class RealizerConfigs {
	private static final long key = com.jetbrains.python.psi.BitHashNode
			.create(7776660481620700093L, -5047273964521969504L, null)
			.hashWith(15082581102700L);
	/**
	 * Never put into configs, so getConfig("DEFAULT") throws unless a configuration with that name
	 * is added separately, and that one would be a different object.
	 */
	private final RealizerConfiguration defaultConfig = new RealizerConfiguration("DEFAULT");
	/**
	 * Name to RealizerConfiguration. This initializer runs before the constructor body, which
	 * relies on it when it wraps the key set.
	 */
	Map configs = new HashMap();
	/**
	 * Read-only live view of the keys of the map held in configs at construction. Names added or
	 * removed later show up here, but callers cannot change the set through it.
	 */
	Set configNames;

	/**
	 * A fresh empty HashMap on each call, usable as the map argument to addConfig.
	 */
	public Map createMap() {
		return new HashMap();
	}

	/**
	 * The map's values are copied into a new configuration, so later changes to the map do not
	 * affect it. An existing entry with the same name is replaced, though realizers already
	 * holding the old object keep it.
	 */
	public void addConfig(String name, Map map) {
		RealizerConfiguration config = RealizerConfigs.createConfig(name, map);
		this.configs.put(name, config);
	}

	/**
	 * Returns null for an unknown name, where getConfig throws. type is compared by identity
	 * against each key class in turn, so a subclass or interface of a listed class does not match
	 * and also yields null. Example: the class loaded as "b.e.aC" returns the configuration's
	 * aCImpl.
	 */
	public Object getByType(String name, Class type) {
		long localKey = key ^ 0x50f80b4ef9fdL;
		RealizerConfiguration config = (RealizerConfiguration) this.configs.get(name);
		if (config == null) {
			return null;
		}
		Class b5Type;
		// Lazy cache: the first lookup loads the class by name and stores it in the static field,
		// and later calls reuse it while it is non-null. The same pattern repeats for each class
		// below.
		if (ConfigurableNodeRealizer.b5Class != null) {
			b5Type = ConfigurableNodeRealizer.b5Class;
		} else {
			b5Type = ConfigurableNodeRealizer.b5Class = ConfigurableNodeRealizer.loadClass("b.e.b5");
		}
		if (type == b5Type) {
			return config.b5Impl;
		}
		Class a3Type;
		if (ConfigurableNodeRealizer.a3Class != null) {
			a3Type = ConfigurableNodeRealizer.a3Class;
		} else {
			a3Type = ConfigurableNodeRealizer.a3Class = ConfigurableNodeRealizer.loadClass("b.e.a3");
		}
		if (type == a3Type) {
			return config.a3Impl;
		}
		Class ixType;
		if (ConfigurableNodeRealizer.ixClass != null) {
			ixType = ConfigurableNodeRealizer.ixClass;
		} else {
			ixType = ConfigurableNodeRealizer.ixClass = ConfigurableNodeRealizer.loadClass("b.e.ix");
		}
		if (type == ixType) {
			return config.ixImpl;
		}
		Class a6Type;
		if (ConfigurableNodeRealizer.a6Class != null) {
			a6Type = ConfigurableNodeRealizer.a6Class;
		} else {
			a6Type = ConfigurableNodeRealizer.a6Class = ConfigurableNodeRealizer.loadClass("b.e.a6");
		}
		if (type == a6Type) {
			return config.a6Impl;
		}
		Class ikType;
		if (ConfigurableNodeRealizer.ikClass != null) {
			ikType = ConfigurableNodeRealizer.ikClass;
		} else {
			ikType = ConfigurableNodeRealizer.ikClass = ConfigurableNodeRealizer.loadClass("b.e.ik");
		}
		if (type == ikType) {
			return config.ikImpl;
		}
		Class lType;
		if (ConfigurableNodeRealizer.lClass != null) {
			lType = ConfigurableNodeRealizer.lClass;
		} else {
			lType = ConfigurableNodeRealizer.lClass = ConfigurableNodeRealizer.loadClass("b.e.L");
		}
		if (type == lType) {
			return config.lImpl;
		}
		Class haType;
		if (ConfigurableNodeRealizer.haClass != null) {
			haType = ConfigurableNodeRealizer.haClass;
		} else {
			haType = ConfigurableNodeRealizer.haClass = ConfigurableNodeRealizer.loadClass("b.e.ha");
		}
		if (type == haType) {
			return config.haImpl;
		}
		Class kiType;
		if (ConfigurableNodeRealizer.kiClass != null) {
			kiType = ConfigurableNodeRealizer.kiClass;
		} else {
			kiType = ConfigurableNodeRealizer.kiClass = ConfigurableNodeRealizer.loadClass("b.e.ki");
		}
		if (type == kiType) {
			return config.kiImpl;
		}
		Class kyType;
		if (ConfigurableNodeRealizer.kyClass != null) {
			kyType = ConfigurableNodeRealizer.kyClass;
		} else {
			kyType = ConfigurableNodeRealizer.kyClass = ConfigurableNodeRealizer.loadClass("b.e.ky");
		}
		if (type == kyType) {
			return config.kyImpl;
		}
		Class bzType;
		if (ConfigurableNodeRealizer.bzClass != null) {
			bzType = ConfigurableNodeRealizer.bzClass;
		} else {
			bzType = ConfigurableNodeRealizer.bzClass = ConfigurableNodeRealizer.loadClass("b.e.bz");
		}
		if (type == bzType) {
			return config.bzImpl;
		}
		Class fkType;
		if (ConfigurableNodeRealizer.fkClass != null) {
			fkType = ConfigurableNodeRealizer.fkClass;
		} else {
			fkType = ConfigurableNodeRealizer.fkClass = ConfigurableNodeRealizer.loadClass("b.e.fk");
		}
		if (type == fkType) {
			return config.fkImpl;
		}
		Class gType;
		if (ConfigurableNodeRealizer.gClass != null) {
			gType = ConfigurableNodeRealizer.gClass;
		} else {
			gType = ConfigurableNodeRealizer.gClass = ConfigurableNodeRealizer.loadClass("b.e.a.G");
		}
		if (type == gType) {
			return config.gImpl;
		}
		Class lKType;
		if (ConfigurableNodeRealizer.lKClass != null) {
			lKType = ConfigurableNodeRealizer.lKClass;
		} else {
			lKType = ConfigurableNodeRealizer.lKClass = ConfigurableNodeRealizer.loadClass("b.e.lK");
		}
		if (type == lKType) {
			return config.lKImpl;
		}
		Class aCType;
		if (ConfigurableNodeRealizer.aCClass != null) {
			aCType = ConfigurableNodeRealizer.aCClass;
		} else {
			aCType = ConfigurableNodeRealizer.aCClass = ConfigurableNodeRealizer.loadClass("b.e.aC");
		}
		if (type == aCType) {
			return config.aCImpl;
		}
		Class i8Type;
		if (ConfigurableNodeRealizer.i8Class != null) {
			i8Type = ConfigurableNodeRealizer.i8Class;
		} else {
			i8Type = ConfigurableNodeRealizer.i8Class = ConfigurableNodeRealizer.loadClass("b.e.i8");
		}
		if (type == i8Type) {
			return config.i8Impl;
		}
		Class fqType;
		if (ConfigurableNodeRealizer.fqClass != null) {
			fqType = ConfigurableNodeRealizer.fqClass;
		} else {
			fqType = ConfigurableNodeRealizer.fqClass = ConfigurableNodeRealizer.loadClass("b.e.fq");
		}
		if (type == fqType) {
			return config.fqImpl;
		}
		Class blType;
		if (ConfigurableNodeRealizer.blClass != null) {
			blType = ConfigurableNodeRealizer.blClass;
		} else {
			blType = ConfigurableNodeRealizer.blClass = ConfigurableNodeRealizer.loadClass("b.e.bl");
		}
		if (type == blType) {
			return config.blImpl;
		}
		// Reached only when type matches none of the key classes.
		return null;
	}

	RealizerConfiguration getDefaultConfig() {
		return this.defaultConfig;
	}

	/**
	 * A missing name is an error here, unlike in getByType: this throws IllegalArgumentException
	 * with the name in quotes.
	 */
	RealizerConfiguration getConfig(String name) {
		long localKey = key ^ 0x74c967582b8L;
		RealizerConfiguration config = (RealizerConfiguration) this.configs.get(name);
		if (config == null) {
			throw new IllegalArgumentException(
					new StringBuffer()
							.append("Given configuration for GenericNodeRealizer does not exist: \"")
							.append(name).append("\"").toString());
		}
		return config;
	}

	/**
	 * Resolves the name first, so an unknown name throws before the realizer is touched. The check
	 * is by identity: assigning the configuration the realizer already holds skips configure,
	 * configurationChanged and invalidate.
	 */
	public void setRealizer(ConfigurableNodeRealizer realizer, String name) {
		RealizerConfiguration config = this.getConfig(name);
		if (realizer.configuration != config) {
			realizer.configuration = config;
			RealizerConfigs.updateRealizer(realizer);
		}
	}

	public Set getConfigNames() {
		return this.configNames;
	}

	/**
	 * Realizers that already hold the removed configuration keep using it, and configNames stops
	 * listing the name.
	 */
	public void removeConfig(String name) {
		this.configs.remove(name);
	}

	/**
	 * Expects realizer.configuration to be non-null. configure runs first, so configurationChanged
	 * and invalidate both see the realizer after configure has run; a null aCImpl skips only that
	 * step.
	 */
	static void updateRealizer(ConfigurableNodeRealizer realizer) {
		aC configurator = realizer.configuration.aCImpl;
		if (configurator != null) {
			configurator.configure(realizer);
		}
		realizer.configurationChanged();
		realizer.invalidate();
	}

	/**
	 * The configuration built here is not put into configs, so getConfig does not return it and
	 * configNames does not list it.
	 */
	static void applyConfig(ConfigurableNodeRealizer realizer, String name, Map map) {
		realizer.configuration = RealizerConfigs.createConfig(name, map);
		RealizerConfigs.updateRealizer(realizer);
	}

	/**
	 * Each key class is looked up in map and the value is cast to that slot's type. A missing key
	 * leaves the slot null, a value of another type fails the cast with ClassCastException, and
	 * entries under other keys are ignored. The map is only read, never kept.
	 */
	private static RealizerConfiguration createConfig(
			String name,
			Map map) {
		long localKey = key ^ 0x5e0e4338129dL;
		RealizerConfiguration config = new RealizerConfiguration(name);
		Class b5Type;
		if (ConfigurableNodeRealizer.b5Class != null) {
			b5Type = ConfigurableNodeRealizer.b5Class;
		} else {
			b5Type = ConfigurableNodeRealizer.b5Class = ConfigurableNodeRealizer.loadClass("b.e.b5");
		}
		config.b5Impl = (b5) map.get(b5Type);
		Class a3Type;
		if (ConfigurableNodeRealizer.a3Class != null) {
			a3Type = ConfigurableNodeRealizer.a3Class;
		} else {
			a3Type = ConfigurableNodeRealizer.a3Class = ConfigurableNodeRealizer.loadClass("b.e.a3");
		}
		config.a3Impl = (a3) map.get(a3Type);
		Class ixType;
		if (ConfigurableNodeRealizer.ixClass != null) {
			ixType = ConfigurableNodeRealizer.ixClass;
		} else {
			ixType = ConfigurableNodeRealizer.ixClass = ConfigurableNodeRealizer.loadClass("b.e.ix");
		}
		config.ixImpl = (ix) map.get(ixType);
		Class a6Type;
		if (ConfigurableNodeRealizer.a6Class != null) {
			a6Type = ConfigurableNodeRealizer.a6Class;
		} else {
			a6Type = ConfigurableNodeRealizer.a6Class = ConfigurableNodeRealizer.loadClass("b.e.a6");
		}
		config.a6Impl = (a6) map.get(a6Type);
		Class ikType;
		if (ConfigurableNodeRealizer.ikClass != null) {
			ikType = ConfigurableNodeRealizer.ikClass;
		} else {
			ikType = ConfigurableNodeRealizer.ikClass = ConfigurableNodeRealizer.loadClass("b.e.ik");
		}
		config.ikImpl = (ik) map.get(ikType);
		Class lType;
		if (ConfigurableNodeRealizer.lClass != null) {
			lType = ConfigurableNodeRealizer.lClass;
		} else {
			lType = ConfigurableNodeRealizer.lClass = ConfigurableNodeRealizer.loadClass("b.e.L");
		}
		config.lImpl = (L) map.get(lType);
		Class haType;
		if (ConfigurableNodeRealizer.haClass != null) {
			haType = ConfigurableNodeRealizer.haClass;
		} else {
			haType = ConfigurableNodeRealizer.haClass = ConfigurableNodeRealizer.loadClass("b.e.ha");
		}
		config.haImpl = (ha) map.get(haType);
		Class kiType;
		if (ConfigurableNodeRealizer.kiClass != null) {
			kiType = ConfigurableNodeRealizer.kiClass;
		} else {
			kiType = ConfigurableNodeRealizer.kiClass = ConfigurableNodeRealizer.loadClass("b.e.ki");
		}
		config.kiImpl = (ki) map.get(kiType);
		Class kyType;
		if (ConfigurableNodeRealizer.kyClass != null) {
			kyType = ConfigurableNodeRealizer.kyClass;
		} else {
			kyType = ConfigurableNodeRealizer.kyClass = ConfigurableNodeRealizer.loadClass("b.e.ky");
		}
		config.kyImpl = (ky) map.get(kyType);
		Class bzType;
		if (ConfigurableNodeRealizer.bzClass != null) {
			bzType = ConfigurableNodeRealizer.bzClass;
		} else {
			bzType = ConfigurableNodeRealizer.bzClass = ConfigurableNodeRealizer.loadClass("b.e.bz");
		}
		config.bzImpl = (bz) map.get(bzType);
		Class fkType;
		if (ConfigurableNodeRealizer.fkClass != null) {
			fkType = ConfigurableNodeRealizer.fkClass;
		} else {
			fkType = ConfigurableNodeRealizer.fkClass = ConfigurableNodeRealizer.loadClass("b.e.fk");
		}
		config.fkImpl = (fk) map.get(fkType);
		Class gType;
		if (ConfigurableNodeRealizer.gClass != null) {
			gType = ConfigurableNodeRealizer.gClass;
		} else {
			gType = ConfigurableNodeRealizer.gClass = ConfigurableNodeRealizer.loadClass("b.e.a.G");
		}
		config.gImpl = (b.e.a.G) map.get(gType);
		Class lKType;
		if (ConfigurableNodeRealizer.lKClass != null) {
			lKType = ConfigurableNodeRealizer.lKClass;
		} else {
			lKType = ConfigurableNodeRealizer.lKClass = ConfigurableNodeRealizer.loadClass("b.e.lK");
		}
		config.lKImpl = (lK) map.get(lKType);
		Class aCType;
		if (ConfigurableNodeRealizer.aCClass != null) {
			aCType = ConfigurableNodeRealizer.aCClass;
		} else {
			aCType = ConfigurableNodeRealizer.aCClass = ConfigurableNodeRealizer.loadClass("b.e.aC");
		}
		config.aCImpl = (aC) map.get(aCType);
		Class i8Type;
		if (ConfigurableNodeRealizer.i8Class != null) {
			i8Type = ConfigurableNodeRealizer.i8Class;
		} else {
			i8Type = ConfigurableNodeRealizer.i8Class = ConfigurableNodeRealizer.loadClass("b.e.i8");
		}
		config.i8Impl = (i8) map.get(i8Type);
		Class fqType;
		if (ConfigurableNodeRealizer.fqClass != null) {
			fqType = ConfigurableNodeRealizer.fqClass;
		} else {
			fqType = ConfigurableNodeRealizer.fqClass = ConfigurableNodeRealizer.loadClass("b.e.fq");
		}
		config.fqImpl = (fq) map.get(fqType);
		Class blType;
		if (ConfigurableNodeRealizer.blClass != null) {
			blType = ConfigurableNodeRealizer.blClass;
		} else {
			blType = ConfigurableNodeRealizer.blClass = ConfigurableNodeRealizer.loadClass("b.e.bl");
		}
		config.blImpl = (bl) map.get(blType);
		return config;
	}

	/**
	 * Private, so instances come only through the package constructor below.
	 */
	private RealizerConfigs() {
		long localKey = key ^ 0x797b744f551cL;
		this.configNames = Collections.unmodifiableSet(this.configs.keySet());
	}

	/**
	 * The argument is not read; it only gives the package a way to reach the private constructor.
	 */
	RealizerConfigs(EmptyHolder access) {
		this();
	}

}
