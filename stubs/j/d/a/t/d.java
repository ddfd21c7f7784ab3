// Stand-in for the consent SDK's callback type, which can't be had here: what the consent dialog (j.d.a.v.n_2) calls.
package j.d.a.t;

public interface d {

    /** Declined. */
    void a();

    /** Agreed. */
    void b();

    /** The user agreement link. */
    void c();

    void privacyClick();
}
