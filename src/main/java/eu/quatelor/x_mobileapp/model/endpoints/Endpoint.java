package eu.quatelor.x_mobileapp.model.endpoints;

/**
 * Server endpoint of a department (provider): the app type sent to the server, the server's
 * address and the type of service objects the app asks for. Read by Gson from the "Endpoint"
 * object of assets/department.json.
 */
public class Endpoint {
    public String AppType;

    public String ServerURL;

    public String AuthType;
}
