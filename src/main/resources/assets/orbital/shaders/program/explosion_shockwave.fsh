#version 150

uniform sampler2D DiffuseSampler;
uniform float ExplosionProgress;
uniform vec2 ShockwaveCenter;
uniform float ShockwaveRadius;
uniform float FlashIntensity;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 offset = texCoord - vec2(ShockwaveCenter.x, 1.0 - ShockwaveCenter.y);
    // A ring at the shockwave's radius bends the picture outwards, less as the explosion ends.
    float ring = 1.0 - smoothstep(0.0, 0.05, abs(length(offset) - ShockwaveRadius));
    vec2 uv = texCoord + normalize(offset + 0.00001) * ring * 0.02 * (1.0 - ExplosionProgress);
    // The flash whitens the whole screen.
    fragColor = vec4(mix(texture(DiffuseSampler, uv).rgb, vec3(1.0), clamp(FlashIntensity, 0.0, 1.0)), 1.0);
}
