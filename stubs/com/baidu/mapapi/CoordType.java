// Stand-in for the Baidu SDK (no registry serves it): only the members this app calls.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
