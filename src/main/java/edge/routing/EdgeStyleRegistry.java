package edge.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is responsible for providing access to all registered edge styles.
 * It also allows for addition and removal of a style.
 * <p/>
 * Besides the registered styles it holds a separate "DEFAULT" style.
 * Handlers are keyed by the Class instance of their handler type.
 */
public final class EdgeStyleRegistry {

  private final EdgeStyle defaultStyle;
  Map styles;
  Set names;

  /**
   * Only code inside this class can call this constructor; the package makes the registry
   * through the {@link EmptyHolder} one.
   */
  private EdgeStyleRegistry() {
    // The default style is never put into styles, so lookups by name cannot find it.
    defaultStyle = new EdgeStyle("DEFAULT");
    defaultStyle.bendHandler = new BendCreator();
    defaultStyle.pathCalculator = new DefaultPathCalculator();
    styles = new HashMap();
    // A live, read-only view: register and remove show up in it without rebuilding.
    names = Collections.unmodifiableSet(styles.keySet());
  }

  EdgeStyleRegistry(EmptyHolder access) {
    this();
  }

  /**
   * Returns a mapping that contains new instances of the handlers of
   * the default style.
   */
  public Map createHandlerMap() {
    // Builds new instances on every call. The map is mutable, so callers can add handlers before
    // passing it to register.
    Map handlers = new HashMap();
    handlers.put(BendHandler.class, new BendCreator());
    handlers.put(PathCalculator.class, new DefaultPathCalculator());
    return handlers;
  }

  /**
   * Registers a new style for the given name.
   *
   * @param handlers a map from handler Class to handler instance.
   */
  public void register(String name, Map handlers) {
    // Keys that are missing leave their handler null. A value of the wrong type throws
    // ClassCastException before the checks below.
    EdgeStyle eStyle = new EdgeStyle(name);
    eStyle.beHandler = (be)
            handlers.get(be.class);
    eStyle.inHandler = (iN)
            handlers.get(iN.class);
    eStyle.b9Handler = (b9)
            handlers.get(b9.class);
    eStyle.hrHandler = (hR)
            handlers.get(hR.class);
    eStyle.hdHandler = (hd)
            handlers.get(hd.class);
    eStyle.pathCalculator = (PathCalculator)
            handlers.get(PathCalculator.class);
    eStyle.guHandler = (gu)
            handlers.get(gu.class);
    eStyle.frHandler = (fr)
            handlers.get(fr.class);
    eStyle.hcHandler = (hC)
            handlers.get(hC.class);
    eStyle.boHandler = (bO)
            handlers.get(bO.class);
    eStyle.bendHandler = (BendHandler)
            handlers.get(BendHandler.class);
    eStyle.azHandler = (az)
            handlers.get(az.class);
    eStyle.bmHandler = (bm)
            handlers.get(bm.class);
    eStyle.styleChangeHandler = (StyleChangeHandler)
            handlers.get(StyleChangeHandler.class);
    eStyle.grHandler = (gR)
            handlers.get(gR.class);
    eStyle.bgHandler = (bg)
            handlers.get(bg.class);
    // Only these two handlers are required, and on failure nothing is stored.
    if (eStyle.pathCalculator == null) {
      throw new IllegalArgumentException("Need PathCalculator instance!");
    }
    if (eStyle.bendHandler == null) {
      throw new IllegalArgumentException("Need BendHandler instance!");
    }
    // An existing style with the same name is replaced.
    styles.put(name, eStyle);
  }

  /**
   * Gets a custom Handler.
   *
   * @param styleName of the style
   * @param key       the Class instance which serves as an interface for this
   *                  handler type
   * @return the custom Handler
   */
  public Object getHandler(String styleName, Class key) {
    // Returns null for an unknown style name or key. Keys match by exact Class identity, so a
    // subtype's Class returns null.
    EdgeStyle eStyle = (EdgeStyle) styles.get(styleName);
    if (eStyle == null) {
      return null;
    }
    if (key == be.class) {
      return eStyle.beHandler;
    } else if (key == iN.class) {
      return eStyle.inHandler;
    } else if (key == b9.class) {
      return eStyle.b9Handler;
    } else if (key == hR.class) {
      return eStyle.hrHandler;
    } else if (key == hd.class) {
      return eStyle.hdHandler;
    } else if (key == PathCalculator.class) {
      return eStyle.pathCalculator;
    } else if (key == gu.class) {
      return eStyle.guHandler;
    } else if (key == fr.class) {
      return eStyle.frHandler;
    } else if (key == hC.class) {
      return eStyle.hcHandler;
    } else if (key == bO.class) {
      return eStyle.boHandler;
    } else if (key == BendHandler.class) {
      return eStyle.bendHandler;
    } else if (key == az.class) {
      return eStyle.azHandler;
    } else if (key == bm.class) {
      return eStyle.bmHandler;
    } else if (key == StyleChangeHandler.class) {
      return eStyle.styleChangeHandler;
    } else if (key == gR.class) {
      return eStyle.grHandler;
    } else if (key == bg.class) {
      return eStyle.bgHandler;
    } else {
      return null;
    }
  }

  EdgeStyle getDefaultStyle() {
    return defaultStyle;
  }

  /**
   * Sets the style with the given name as active style for the given edge.
   */
  public void setActiveStyle(StyledEdge edge, String styleName) {
    // An unknown name throws, and this includes "DEFAULT" unless it was registered.
    EdgeStyle eStyle = (EdgeStyle) styles.get(styleName);
    if (eStyle == null) throw new IllegalArgumentException();
    // If the style is already active, no handler call and no refresh happen.
    if (StyledEdge.getStyle(edge) != eStyle) {
      StyledEdge.setStyle(edge, eStyle);
      // The handler runs after the style is set and before the edge refreshes.
      if (StyledEdge.getStyle(edge).styleChangeHandler != null) {
        StyledEdge.getStyle(edge).styleChangeHandler.styleApplied(edge);
      }
      edge.refresh();
    }
  }

  public Set getNames() {
    return names;
  }

  /**
   * Removes the style with the given name from the registry.
   */
  public void remove(String styleName) {
    // Removing an unknown name does nothing.
    styles.remove(styleName);
  }

}
