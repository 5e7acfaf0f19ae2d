// Stand-in for Xaero's World Map's MapProcessor.
package xaero.map;

public class MapProcessor {
}
