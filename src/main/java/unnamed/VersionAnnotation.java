package unnamed;

/**
 * Carries no data; SrmiTypeAdapterFactory hands its adapter to SrmiTypeAdapter, which needs none.
 */
public final class VersionAnnotation {}
