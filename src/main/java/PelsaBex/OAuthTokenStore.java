/*
 * Marker interface joining the TreeNode and ContextHolder contracts, adding no members.
 */
package PelsaBex;

interface OAuthTokenStore extends TreeNode, ContextHolder {
}
