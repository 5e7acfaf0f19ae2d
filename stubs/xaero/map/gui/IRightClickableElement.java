// Stand-in for Xaero's World Map's IRightClickableElement: something with a right-click menu.
package xaero.map.gui;

public interface IRightClickableElement {
}
