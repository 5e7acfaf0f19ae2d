// Stand-in for Open Parties and Claims' IClientClaimsManagerAPI: the client's view of the claims.
package xaero.pac.client.claims.api;

public interface IClientClaimsManagerAPI {
}
