package layaair.game.IMarket;

/**
 * Stand-in for the LayaAir engine's runtime proxy type, which the app hands to the engine.
 */
public interface IPluginRuntimeProxy {
}
