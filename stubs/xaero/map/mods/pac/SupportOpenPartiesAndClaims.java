// Stand-in for Xaero's World Map's support for Open Parties and Claims, which fills the map's
// right-click menu for a selection of chunks.
package xaero.map.mods.pac;

import java.util.ArrayList;

import xaero.map.MapProcessor;
import xaero.map.gui.GuiMap;
import xaero.map.gui.MapTileSelection;
import xaero.map.gui.dropdown.rightclick.RightClickOption;
import xaero.pac.client.claims.api.IClientClaimsManagerAPI;

public class SupportOpenPartiesAndClaims {
    private IClientClaimsManagerAPI claimsManager;

    public void addRightClickOptions(GuiMap screen, ArrayList<RightClickOption> options, MapTileSelection mapTileSelection,
            MapProcessor mapProcessor) {
    }
}
