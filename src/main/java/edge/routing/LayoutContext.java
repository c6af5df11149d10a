package edge.routing;

import java.util.HashMap;
import java.util.Map;

final class LayoutContext {

  final jq edgeLayout;
  final cy nodeStyle;
  final eI router;
  final ir pathCalc;
  final iV bendCalc;

  final String label;


  /**
   * Both maps must be non-null. A key found in neither map leaves its field null.
   */
  public LayoutContext(Map mainLayout, Map master, String label) {
    // entries of mainLayout take precedence over those of master
    HashMap merge = new HashMap();
    merge.putAll(master);
    // This putAll runs second, so it overwrites any key the two maps share.
    merge.putAll(mainLayout);
    this.edgeLayout = (jq)merge.get(jq.class);
    this.nodeStyle =
            (cy)merge.get(cy.class);
    // these handlers are read from mainLayout only
    this.router = (eI)mainLayout.
            get(eI.class);
    this.bendCalc = (iV)mainLayout.
            get(iV.class);
    this.pathCalc = (ir)mainLayout.
            get(ir.class);
    this.label = label;
  }
}
