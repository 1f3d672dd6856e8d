/*
 * Declares a package-private class with no members, usable only inside this package.
 */
package cn.org.bjca.signet.coss.component.core.bean;

class EmptyBean {
}
