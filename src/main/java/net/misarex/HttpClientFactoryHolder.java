/*
 * Keeps one shared ClientBuilderFactory in a static field; get returns null until set is called.
 */
package net.misarex;

public class HttpClientFactoryHolder {
    static ClientBuilderFactory factory;

    public static ClientBuilderFactory get(){
        return factory;
    }

    public static void set(ClientBuilderFactory factory){
        HttpClientFactoryHolder.factory=factory;
    }
}
