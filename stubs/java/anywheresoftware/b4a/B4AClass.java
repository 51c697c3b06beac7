// Stand-in for the B4A runtime's B4AClass: the base of class modules, written from this app's callers.
package anywheresoftware.b4a;

public interface B4AClass {
    /** Class modules extend this; ba is the instance's BA (built by the module on first use). */
    class ImplB4AClass implements B4AClass {
        public BA ba;
    }
}
