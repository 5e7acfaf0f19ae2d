// Stand-in for Create Numismatics' Coin: its six coins.
package dev.ithundxr.createnumismatics.content.backend;

public enum Coin {
    SPUR,
    BEVEL,
    SPROCKET,
    COG,
    CROWN,
    SUN
}
