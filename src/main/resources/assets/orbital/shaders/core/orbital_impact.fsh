#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;
uniform float ImpactTime;
uniform float ImpactRadius;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 tex = texture(Sampler0, texCoord0);
    // A glow that fades from the centre to the quad's edge, with a ring that spreads out every two seconds.
    float dist = length(texCoord0 - 0.5) * 2.0;
    float glow = clamp(1.0 - dist, 0.0, 1.0);
    float ring = 1.0 - smoothstep(0.0, 0.1, abs(dist - fract(ImpactTime * 0.5)));
    // A wider impact glows brighter, up to a radius of 3 blocks.
    float strength = clamp(ImpactRadius / 3.0, 0.0, 1.0);
    vec3 color = mix(vec3(1.0, 0.85, 0.6), tex.rgb, tex.a);
    fragColor = vec4(color, (glow * glow + ring * glow) * strength) * ColorModulator;
}
