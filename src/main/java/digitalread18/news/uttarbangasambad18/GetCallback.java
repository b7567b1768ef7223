/*
 * Callback contract that reports either a typed result or the failure's exception.
 */
package digitalread18.news.uttarbangasambad18;

public interface GetCallback<T> {
    public void onSuccess(T result);
    public void onFailure(Exception e);
}
