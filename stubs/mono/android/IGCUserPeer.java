/*
 * Stand-in for the .NET runtime's IGCUserPeer: a Java peer that holds references for its managed
 * counterpart.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
