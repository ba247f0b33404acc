/*
 * Writes diagnostics to standard output: a label with free heap in kilobytes, or a description
 * followed by a throwable's stack trace. error simply delegates to logException.
 */
package unnamed;

public final class Log {
   

    public static void logMemory(String label) {

        long memory = Runtime.getRuntime().freeMemory()/1024;


        String text = label + ": free memory = " + memory+"";

        System.out.println(text);
    }

    public static final void logException(Object descr, Throwable t) {
        System.out.println(descr);
        t.printStackTrace();
    }

    public static final void error(Object descr, Throwable t) {
        logException(descr, t);
    }
}
