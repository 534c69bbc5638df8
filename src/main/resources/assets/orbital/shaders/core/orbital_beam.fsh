#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float BeamTime;
uniform float BeamIntensity;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 tex = texture(Sampler0, texCoord0);
    // Brightest on the beam's axis (u = 0.5), fading to its edges, with bands running up it over time.
    float core = 1.0 - abs(texCoord0.x - 0.5) * 2.0;
    float bands = 0.85 + 0.15 * sin(texCoord0.y * 60.0 - BeamTime * 12.0);
    vec3 color = mix(vec3(0.6, 0.9, 1.0), tex.rgb, tex.a);
    fragColor = vec4(color, core * core * bands * BeamIntensity) * ColorModulator;
}
