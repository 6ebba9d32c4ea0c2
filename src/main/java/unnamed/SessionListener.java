/*
 * Callback interface that receives each SessionData through onSession.
 */
package unnamed;

public interface SessionListener
{
    void onSession(SessionData data);
}
