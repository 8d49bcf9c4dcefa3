// Replacement for Fast Android Networking (com.androidnetworking), which no registry serves. See README.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH
}
