package aj4;

/** The user asked the editor for the AI assistant. */
public interface InvokeAIHandler {
    void onInvokeAI();
}
