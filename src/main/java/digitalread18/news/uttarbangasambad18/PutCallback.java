package digitalread18.news.uttarbangasambad18;

/**
 * Result callback: onSuccess when the work completes, or onFailure carrying the exception.
 */
public interface PutCallback {
    void onSuccess();
    void onFailure(Exception e);
}
