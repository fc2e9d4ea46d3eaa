/*
 * Carries the object that the analysis delivers its results to.
 */
package unnamed;

/**
 * Holds what the analysis shows its results on.
 */
public final class AnalyzerHolder {

    public final Object viewHolder;

    public AnalyzerHolder(final Object viewHolder) {
        this.viewHolder = viewHolder;
    }
}
