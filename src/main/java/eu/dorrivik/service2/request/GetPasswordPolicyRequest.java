package eu.dorrivik.service2.request;

/**
 * Request to receive the current password policy
 * from the server
 */
public class GetPasswordPolicyRequest
{


    /**
     * Holds no fields, so every instance is the same request.
     */
    public GetPasswordPolicyRequest()
    {

    }

}
