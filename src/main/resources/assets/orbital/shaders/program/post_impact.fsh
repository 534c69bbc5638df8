#version 150

uniform sampler2D DiffuseSampler;
uniform float PostImpactProgress;
uniform vec2 ImpactCenter;
uniform float Time;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // Heat haze and a warm tint around the impact, fading as the aftermath passes.
    float haze = (1.0 - PostImpactProgress) * (1.0 - smoothstep(0.0, 0.5, distance(texCoord, vec2(ImpactCenter.x, 1.0 - ImpactCenter.y))));
    vec2 uv = texCoord + vec2(sin(texCoord.y * 80.0 + Time * 6.0), cos(texCoord.x * 80.0 + Time * 6.0)) * 0.003 * haze;
    vec3 color = texture(DiffuseSampler, uv).rgb;
    fragColor = vec4(mix(color, color * vec3(1.2, 0.9, 0.7), haze), 1.0);
}
