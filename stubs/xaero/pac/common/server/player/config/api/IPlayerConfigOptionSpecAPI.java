// Stand-in for Open Parties and Claims' IPlayerConfigOptionSpecAPI: a player config option.
package xaero.pac.common.server.player.config.api;

public record IPlayerConfigOptionSpecAPI<T extends Comparable<T>>(String id, T defaultValue) {
}
