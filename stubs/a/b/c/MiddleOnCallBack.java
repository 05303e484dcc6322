// Stand-in for the middleware's callback interface.
package a.b.c;

public interface MiddleOnCallBack {
    void ExitGame(boolean b);

    void FiveOnSet(String s, boolean b);
}
