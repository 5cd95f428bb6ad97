package apihook;

/**
 * The API guard under the name that ActivityStack uses.
 */
public class IconAdapterHost {
    public AppLogDependency invoke(int apiId, String owner, String name, Object receiver, Object[] args,
                                   String returnType, ControlEventHolder info) {
        return new ApiInterceptor().intercept(apiId, owner, name, receiver, args, returnType, info);
    }
}
