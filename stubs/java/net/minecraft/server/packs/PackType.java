// Stand-in for Minecraft (not the real thing): client resources or server data.
package net.minecraft.server.packs;

public enum PackType { CLIENT_RESOURCES, SERVER_DATA }
